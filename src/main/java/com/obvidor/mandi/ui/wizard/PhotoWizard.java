/*
 * Wizard page whose createFragment returns a new PhotoFragment on every call.
 */
package com.obvidor.mandi.ui.wizard;

import me.panavtec.wizard.WizardPage;

public class PhotoWizard extends WizardPage<PhotoFragment> {

    @Override
    public PhotoFragment createFragment() {
        return new PhotoFragment();
    }
}
