package br.com.gn1.ijcs;

public final class R {
    public static final class anim {
        public static final int border=0x7f040000;
        public static final int collapse_width=0x7f040001;
        public static final int fade_in=0x7f040002;
        public static final int fade_out=0x7f040003;
        public static final int pop=0x7f040004;
        public static final int pop_back=0x7f040005;
        public static final int push=0x7f040006;
        public static final int push_back=0x7f040007;
        public static final int rotate=0x7f040008;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int config_button_textcollor=0x7f080000;
        public static final int listview_textcollor=0x7f080001;
        public static final int listview_textcollor_sub=0x7f080002;
        public static final int numeros_button_textcollor=0x7f080003;
        public static final int texttab=0x7f080004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int popup_width=0x7f050002;
    }
    public static final class drawable {
        public static final int actionbar_shape=0x7f020000;
        public static final int baritem_shape=0x7f020001;
        public static final int btn_cancel_shape=0x7f020002;
        public static final int btn_confirm_shape=0x7f020003;
        public static final int btn_numeors_shape=0x7f020004;
        public static final int btn_shape=0x7f020005;
        public static final int btn_topbar_shape=0x7f020006;
        public static final int gn1=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int icon_clock_=0x7f020009;
        public static final int icon_clock_focused=0x7f02000a;
        public static final int icon_configuracoes=0x7f02000b;
        public static final int icon_delete=0x7f02000c;
        public static final int icon_engine=0x7f02000d;
        public static final int icon_engine_focused=0x7f02000e;
        public static final int icon_favoritos=0x7f02000f;
        public static final int icon_historico=0x7f020010;
        public static final int icon_numeros=0x7f020011;
        public static final int icon_sheet=0x7f020012;
        public static final int icon_sheet_focused=0x7f020013;
        public static final int icon_star=0x7f020014;
        public static final int icon_star_focused=0x7f020015;
        public static final int list_accessory_disclosure=0x7f020016;
        public static final int list_accessory_disclosure_focused=0x7f020017;
        public static final int list_acessory=0x7f020018;
        public static final int list_section_shape=0x7f020019;
        public static final int listview_background=0x7f02001a;
        public static final int logo=0x7f02001b;
        public static final int logo_splash=0x7f02001c;
        public static final int master_shape=0x7f02001d;
        public static final int search_field_shape=0x7f02001e;
        public static final int tab_icon=0x7f02001f;
        public static final int tab_left_shape=0x7f020020;
        public static final int tab_right_shape=0x7f020021;
        public static final int tabitem_shape=0x7f020022;
        public static final int topbar_shape=0x7f020023;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0041;
        public static final int anterior=0x7f0a001f;
        public static final int atual=0x7f0a001e;
        public static final int back_Buton=0x7f0a0007;
        public static final int btnAbout=0x7f0a0014;
        public static final int btnClearCache=0x7f0a0018;
        public static final int btnCloseConfigEmail=0x7f0a0013;
        public static final int btnConfigEmail=0x7f0a0011;
        public static final int btnNumeroAtual=0x7f0a0026;
        public static final int btnSuplemento=0x7f0a0027;
        public static final int btn_delete_container=0x7f0a003a;
        public static final int buttoToggle1=0x7f0a0031;
        public static final int button_action=0x7f0a002a;
        public static final int button_cancel=0x7f0a0009;
        public static final int button_favorite=0x7f0a002b;
        public static final int button_search=0x7f0a002c;
        public static final int button_search_next=0x7f0a002d;
        public static final int button_search_prev=0x7f0a002e;
        public static final int clear_all_Buton=0x7f0a0019;
        public static final int deleteButonConteiner=0x7f0a0038;
        public static final int deleteButton=0x7f0a0039;
        public static final int detail_fragment=0x7f0a0001;
        public static final int edtConfigEmail=0x7f0a0012;
        public static final int frame_master=0x7f0a0005;
        public static final int green_gradient=0x7f0a003f;
        public static final int half_overlay=0x7f0a0040;
        public static final int icon=0x7f0a003d;
        public static final int imageCapa=0x7f0a0021;
        public static final int imageView1=0x7f0a002f;
        public static final int imageView2=0x7f0a003b;
        public static final int imagemCapaContainer=0x7f0a0020;
        public static final int item_detail_container=0x7f0a0028;
        public static final int item_list=0x7f0a0004;
        public static final int label=0x7f0a003e;
        public static final int list_search_button=0x7f0a000a;
        public static final int lista_artigos=0x7f0a0006;
        public static final int mainDetailBar=0x7f0a0029;
        public static final int mainTabbar=0x7f0a0032;
        public static final int mainWebView=0x7f0a0000;
        public static final int overview=0x7f0a000f;
        public static final int pager=0x7f0a0002;
        public static final int pager_title_strip=0x7f0a0003;
        public static final int progressBarDownloadImagemCapa=0x7f0a0022;
        public static final int progress_bar=0x7f0a000e;
        public static final int radio0=0x7f0a001b;
        public static final int radio1=0x7f0a001c;
        public static final int radioGroup1=0x7f0a001a;
        public static final int search_field=0x7f0a000b;
        public static final int section_label=0x7f0a000d;
        public static final int tab1=0x7f0a0033;
        public static final int tab2=0x7f0a0034;
        public static final int tab3=0x7f0a0035;
        public static final int tab4=0x7f0a0036;
        public static final int tabsLayout=0x7f0a003c;
        public static final int textSection=0x7f0a0037;
        public static final int textView1=0x7f0a0010;
        public static final int textView3=0x7f0a0015;
        public static final int textView4=0x7f0a0016;
        public static final int titleLabel=0x7f0a0008;
        public static final int touchdetector=0x7f0a0030;
        public static final int txtMemoryUsage=0x7f0a0017;
        public static final int txtedicao=0x7f0a0025;
        public static final int txtperiodo=0x7f0a0024;
        public static final int txtvolume=0x7f0a0023;
        public static final int viewFlipper1=0x7f0a001d;
        public static final int web_view=0x7f0a000c;
    }
    public static final class layout {
        public static final int about_view=0x7f030000;
        public static final int activity_detail=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_master=0x7f030003;
        public static final int activity_onepane=0x7f030004;
        public static final int activity_twopane=0x7f030005;
        public static final int fragment_lista_artigos=0x7f030006;
        public static final int fragment_page=0x7f030007;
        public static final int fragment_suplementos=0x7f030008;
        public static final int fragment_tab_configuracoes=0x7f030009;
        public static final int fragment_tab_favoritos=0x7f03000a;
        public static final int fragment_tab_historico=0x7f03000b;
        public static final int fragment_tab_numeros=0x7f03000c;
        public static final int fragment_tab_numeros_anteriores=0x7f03000d;
        public static final int fragment_tab_numeros_atual=0x7f03000e;
        public static final int layout_detail=0x7f03000f;
        public static final int layout_master=0x7f030010;
        public static final int list_item_section_model=0x7f030011;
        public static final int list_item_section_model_editable=0x7f030012;
        public static final int list_item_subtitle_model=0x7f030013;
        public static final int simple_list_item_1=0x7f030014;
        public static final int splashscreen=0x7f030015;
        public static final int tabbar_model=0x7f030016;
    }
    public static final class menu {
        public static final int menu=0x7f090000;
    }
    public static final class string {
        public static final int aboutPage=0x7f060030;
        public static final int action_settings=0x7f060002;
        public static final int alerta=0x7f060027;
        public static final int ano=0x7f060018;
        public static final int apagar_tudo=0x7f06000e;
        public static final int app_label=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int cache=0x7f060023;
        public static final int cancelar=0x7f060035;
        public static final int con_menssagem=0x7f060026;
        public static final int con_titulo=0x7f060025;
        public static final int concluir=0x7f06000d;
        public static final int configs=0x7f060009;
        public static final int confirmar=0x7f060036;
        public static final int conteudo=0x7f060013;
        public static final int download=0x7f060034;
        public static final int edicao=0x7f06001d;
        public static final int editar=0x7f06000c;
        public static final int email_amigo=0x7f06001a;
        public static final int email_invalido=0x7f060028;
        public static final int email_not_found=0x7f060033;
        public static final int email_padrao=0x7f060020;
        public static final int favoritos=0x7f060007;
        public static final int file_name=0x7f060015;
        public static final int go_play_store=0x7f06002f;
        public static final int historico=0x7f060008;
        public static final int imagens=0x7f060014;
        public static final int label_fasciculo_format=0x7f06000a;
        public static final int limpar_cache=0x7f060024;
        public static final int limpar_cache_alert=0x7f06002a;
        public static final int locale=0x7f06001e;
        public static final int locale_date_time_format=0x7f06001f;
        public static final int memoria=0x7f060022;
        public static final int messageSent=0x7f060032;
        public static final int meu_email=0x7f060019;
        public static final int nao=0x7f06002d;
        public static final int navegador=0x7f06001b;
        public static final int no_pdf_handler=0x7f06002e;
        public static final int numero_atual=0x7f060004;
        public static final int numeros=0x7f060006;
        public static final int numeros_anteriores=0x7f060005;
        public static final int palavras_chave=0x7f060012;
        public static final int resumo=0x7f060011;
        public static final int sair_message=0x7f06002b;
        public static final int search_holder=0x7f06000b;
        public static final int secao=0x7f060010;
        public static final int sim=0x7f06002c;
        public static final int sobre=0x7f060021;
        public static final int subjectSent=0x7f060031;
        public static final int suplementos=0x7f060029;
        public static final int titulo=0x7f06000f;
        public static final int voltar=0x7f060003;
        public static final int volume=0x7f06001c;
        public static final int wpalavraschave=0x7f060017;
        public static final int wresumo=0x7f060016;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int AppThemeBar=0x7f070003;
        public static final int AppThemeNoBar=0x7f070002;
        public static final int MyActionBar=0x7f070006;
        public static final int MyActionButtonOverflow=0x7f070004;
        public static final int TitleTextStyle=0x7f070005;
    }
}
