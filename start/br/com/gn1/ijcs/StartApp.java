/*
 * Starts the app and builds a text picture of its main screen. The picture holds the title, each
 * tab's label read from its TabHost spec, the current edition's period, volume and number fields,
 * and the title and subtitle of every earlier edition listed by FragmentNumerosAnteriores. It is
 * then printed to standard output.
 */
package br.com.gn1.ijcs;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.gn1.ijcs.sectionedListAdapter.ItemCell;

import org.junit.Test;

/**
 * The start: launches MasterActivity in Robolectric against the stand-in server of stubs/, lets
 * its loader finish and prints what the main screen shows. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		MasterActivity activity = startApp();
		StringBuilder screen = new StringBuilder("\n==== " + activity.getTitle() + " ====\nTabs:");
		TabHost tabs = (TabHost) activity.findViewById(R.id.mainTabbar);
		// Tabs are looked up by tags "1" to "4", the same tags StartTest checks.
		for (int tag = 1; tag <= 4; tag++) {
			TextView label = (TextView) shadowOf(shadowOf(tabs).getSpecByTag(String.valueOf(tag)))
					.getIndicatorAsView().findViewById(R.id.label);
			screen.append(" [").append(label.getText()).append("]");
		}
		screen.append("\n\n").append(activity.getString(R.string.numero_atual)).append(":\n");
		for (int id : new int[] {R.id.txtperiodo, R.id.txtvolume, R.id.txtedicao}) {
			screen.append("  ").append(((TextView) activity.findViewById(id)).getText()).append('\n');
		}
		screen.append('\n').append(activity.getString(R.string.numeros_anteriores)).append(":\n");
		ListAdapter editions = ((FragmentNumerosAnteriores) activity.getSupportFragmentManager()
				.findFragmentById(R.id.anterior)).getListAdapter();
		// Each earlier edition is an ItemCell whose title and subtitle are printed on one line.
		for (int i = 0; i < editions.getCount(); i++) {
			ItemCell edition = (ItemCell) editions.getItem(i);
			screen.append("  ").append(edition.title).append("  (").append(edition.subtitle).append(")\n");
		}
		System.out.println(screen);
	}
}
