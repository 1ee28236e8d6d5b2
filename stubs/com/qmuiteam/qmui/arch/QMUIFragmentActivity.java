// Stand-in for QMUI's arch module (com.qmuiteam:arch is not served): an activity whose content
// starts as one container view, with the id the subclass gives.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class QMUIFragmentActivity extends QMUIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(getContextViewId());
        setContentView(root);
    }

    public abstract int getContextViewId();
}
