package com.cynenix.mrshop.utils;

import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * Base of the screens that ask for runtime permissions; showError tells the user what went wrong.
 */
public abstract class PermissionManagerActivity extends BaseActivity {

    public void showError(String message) {
        showMessage(message);
    }
}
