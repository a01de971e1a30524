/*
 * Stand-in for the wizard library (me.panavtec.wizard), which no reachable registry serves: shows
 * its pages one at a time in a container of the activity. Each step forward goes on the fragment
 * back stack, so Back returns to the page before.
 */
package me.panavtec.wizard;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class Wizard {

    private final FragmentActivity activity;
    private final int containerId;
    private final WizardPage[] pages;

    public Wizard(FragmentActivity activity, int containerId, WizardPage... pages) {
        this.activity = activity;
        this.containerId = containerId;
        this.pages = pages;
    }

    public void init() {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, pages[0].createFragment()).commit();
    }

    public void navigateNext() {
        FragmentManager manager = activity.getSupportFragmentManager();
        int next = manager.getBackStackEntryCount() + 1;
        if (next < pages.length) {
            manager.beginTransaction().replace(containerId, pages[next].createFragment())
                    .addToBackStack(null).commit();
        }
    }
}
