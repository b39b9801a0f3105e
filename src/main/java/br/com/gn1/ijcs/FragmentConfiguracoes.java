/*
 * Settings screen where the user can view and edit a stored email address, see how much disk space
 * cached articles use, open the about screen, and clear that cache after confirming. configureView
 * looks up every widget in the inflated view and wires its listeners, so view must be set before
 * it runs. It is run again after a cache clear and from onViewSelected, which refreshes the email
 * label and the size. The configEmail flag records whether the email editor is open, and
 * configureView reopens the editor when it is set. The email itself is stored through Configs.
 */
package br.com.gn1.ijcs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.gn1.ijcs.core.DAO.Configs;
import br.com.gn1.ijcs.requestservices.RequestConteudoArtigo;
import br.com.gn1.ijcs.util.ApplicationUtils;

import java.io.File;
import java.text.DecimalFormat;

public class FragmentConfiguracoes extends Fragment {

	public View view;
	public Button btnAbout;
	public EditText edtEmail;
	public ImageButton btnCloseConfigEmail;
	public Button btnConfigEmail;
	public boolean configEmail = false;
	public TextView txtMemoryUsage;
	public Button btnClearCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Retaining the instance keeps fields such as configEmail across a configuration change,
		// although the view is inflated anew each time.
		setRetainInstance(true);
		view = inflater.inflate(R.layout.fragment_tab_configuracoes, container, false);
		configureView();
		
		// Restores text typed before recreation. The email button only prefills the field when it
		// is empty, so this unsaved text wins over the stored address when the editor reopens.
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey(TAG_EMAIL))
			edtEmail.setText(savedInstanceState.getString(TAG_EMAIL));
		}
		
		
		return view;
	}

	/**
	 * May run many times; each call finds the widgets again, replaces their listeners, and
	 * recomputes the email label and the cache size.
	 */
	public void configureView() {
		btnAbout = (Button) view.findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), AboutActivity.class);
				getActivity().startActivity(i);
			}

		});

		edtEmail = (EditText) view.findViewById(R.id.edtConfigEmail);
		// Shows the soft keyboard when the field gains focus and hides it when focus leaves;
		// clearFocus in the close handler triggers the hiding.
		edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager mgr = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		btnCloseConfigEmail = (ImageButton) view
				.findViewById(R.id.btnCloseConfigEmail);
		btnConfigEmail = (Button) view.findViewById(R.id.btnConfigEmail);

		// Closing fades the field and close button out and the email button back in, then checks
		// the address. A non-empty address that fails the format check only raises an alert and is
		// not saved. An empty string passes and is saved, so "abc" alerts while "" overwrites the
		// stored email.
		btnCloseConfigEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edtEmail.setVisibility(Button.INVISIBLE);
				edtEmail.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_out));
				btnConfigEmail.setVisibility(Button.VISIBLE);
				btnConfigEmail.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				v.setVisibility(Button.INVISIBLE);
				v.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						R.anim.fade_out));
				edtEmail.clearFocus();

				String email = edtEmail.getText().toString().trim();
				if (!ApplicationUtils.isAValidEmailFormat(email)
						&& !email.equals("")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle(getActivity().getString(R.string.alerta))
							.setMessage(
									getActivity()
											.getString(R.string.email_invalido))
							.setCancelable(true)
							.setPositiveButton(
									getActivity().getString(R.string.cancelar),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									}).create().show();
				} else {
					Configs confs = new Configs(getActivity());
					confs.setEmail(email);
					btnConfigEmail.setText(confs.getEmail());
				}
				// The editor counts as closed whether or not the address was saved.
				configEmail = false;
			}
		});

		// Opening prefills the field from Configs only when it is empty, so text kept from an
		// earlier edit or restored state survives; the cursor goes to the end.
		btnConfigEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				configEmail = true;
				if (edtEmail.getText().toString().equals(""))
					edtEmail.setText(new Configs(getActivity()).getEmail());
				edtEmail.setVisibility(Button.VISIBLE);
				edtEmail.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_in));
				btnCloseConfigEmail.setVisibility(Button.VISIBLE);
				btnCloseConfigEmail.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), R.anim.fade_in));
				v.setVisibility(Button.INVISIBLE);
				v.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						R.anim.fade_out));

				edtEmail.requestFocus();
				edtEmail.setSelection(edtEmail.getText().length());
			}
		});
		// The button label shows the email as returned by Configs.
		Configs confs = new Configs(getActivity());
		btnConfigEmail.setText(confs.getEmail());

		txtMemoryUsage = (TextView) view.findViewById(R.id.txtMemoryUsage);
		// The folder size is divided by 1024, and the labels treat it as bytes. Below 1024 KB it
		// is shown in KB; otherwise it is divided again and shown in MB, with at most two
		// decimals. For example, 1572864 gives 1536 KB, shown as 1.5MB with the default locale's
		// separator.
		double memoryUsage = RequestConteudoArtigo.getFolderSize(new File(getActivity()
				.getFilesDir(), "artigos")) / 1024.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		String s = "";
		if (memoryUsage < 1024)
			s = df.format(memoryUsage) + "KB";
		else
			s = df.format(memoryUsage / 1024) + "MB";
		txtMemoryUsage.setText(s);

		btnClearCache = (Button) view.findViewById(R.id.btnClearCache);
		// Clearing the cache first asks for confirmation; cancelling leaves everything as it is.
		btnClearCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//create a dialog to confirm clean
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle(getActivity().getString(R.string.alerta))
						.setMessage(
								getActivity()
										.getString(R.string.limpar_cache))
						.setCancelable(true)
						.setPositiveButton(
								getActivity().getString(R.string.confirmar),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Deletes both the artigos and pdf folders under internal
										// files. Rerunning configureView then makes the usage
										// label read the new size.
										RequestConteudoArtigo.deleteDirectory(new File(getActivity().getFilesDir()+"/artigos"));
										RequestConteudoArtigo.deleteDirectory(new File(getActivity().getFilesDir()+"/pdf"));
										configureView();
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getActivity().getString(R.string.cancelar), null)
						.create().show();
			}
		});

		// When configureView runs while configEmail is still set, for example after the retained
		// fragment is recreated, this reopens the editor without animation.
		if (configEmail) {
			edtEmail.setVisibility(Button.VISIBLE);
			btnCloseConfigEmail.setVisibility(Button.VISIBLE);
			btnConfigEmail.setVisibility(Button.INVISIBLE);
		}
	}

	/**
	 * Key for the unsaved email text in the saved-state bundle.
	 */
	private static final String TAG_EMAIL = "a";
	
	/**
	 * Saves the field's text under TAG_EMAIL so onCreateView can restore it.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(!edtEmail.getText().equals(""))
			outState.putString(TAG_EMAIL,edtEmail.getText().toString());
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Refreshes the screen by rerunning configureView, which reads the stored email and the cache
	 * size again.
	 */
	public void onViewSelected(){
		configureView();
	}

}
