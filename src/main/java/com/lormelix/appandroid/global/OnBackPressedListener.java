/*
 * Handles one back step, given an optional bundle for the screen being returned to.
 */
package com.lormelix.appandroid.global;

import android.os.Bundle;

public interface OnBackPressedListener {
    void doBack(Bundle bundle);
}
