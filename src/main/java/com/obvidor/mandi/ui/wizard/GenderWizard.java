/*
 * Wizard page whose createFragment returns a new GenderFragment on every call.
 */
package com.obvidor.mandi.ui.wizard;

import me.panavtec.wizard.WizardPage;

public class GenderWizard extends WizardPage<GenderFragment> {

    @Override
    public GenderFragment createFragment() {
        return new GenderFragment();
    }
}
