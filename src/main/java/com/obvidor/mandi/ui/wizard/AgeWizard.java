/*
 * Wizard page whose createFragment returns a new AgeFragment on every call.
 */
package com.obvidor.mandi.ui.wizard;

import me.panavtec.wizard.WizardPage;

public class AgeWizard extends WizardPage<AgeFragment> {

    @Override
    public AgeFragment createFragment() {
        return new AgeFragment();
    }
}
