/*
 * Callback contract with one method that receives the clicked View.
 */
package com.cydano.smsdiary.customInterface;

import android.view.View;

public interface OnSwitchClickListener {
    public void OnSwitchClick(View v);
}
