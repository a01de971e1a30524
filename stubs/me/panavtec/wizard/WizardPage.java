/*
 * Stand-in for the wizard library (me.panavtec.wizard), which no reachable registry serves: a page
 * of a Wizard builds the fragment it shows.
 */
package me.panavtec.wizard;

import android.support.v4.app.Fragment;

public abstract class WizardPage<T extends Fragment> {

    public abstract T createFragment();
}
