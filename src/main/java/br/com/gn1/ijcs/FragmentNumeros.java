/*
 * Switches the panels of a ViewFlipper from a radio group and keeps the shown panel across state
 * saves: onSaveInstanceState stores the displayed index under currentItem, and onCreateView
 * restores it.
 */
package br.com.gn1.ijcs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

public class FragmentNumeros extends Fragment {

	public ViewFlipper getViewFlipper() {
		return viewFlipper;
	}

	private ViewFlipper viewFlipper;

        @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tab_numeros,
        container, false);

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper1);

            // The saved index is applied only when the bundle holds it, so a fresh start shows the
            // flipper's default child.
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("currentItem")) {
                    viewFlipper.setDisplayedChild(savedInstanceState.getInt("currentItem"));
                }
            }

            RadioGroup menu = (RadioGroup) rootView.findViewById(R.id.radioGroup1);

        menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first radio button steps forward one child and the second steps back one,
                // counting from the current child rather than jumping to a fixed panel; other ids
                // do nothing.
                switch (checkedId) {

                    case R.id.radio0:
                        viewFlipper.showNext();
                        break;
                    case R.id.radio1:
                        viewFlipper.showPrevious();
                        break;
                }

            }
        });

            return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // getViewFlipper returns the field set in onCreateView, so this needs the view to have
        // been created.
        outState.putInt("currentItem", getViewFlipper().getDisplayedChild());
        super.onSaveInstanceState(outState);
    }

    public void onViewSelected() {

    }
}
