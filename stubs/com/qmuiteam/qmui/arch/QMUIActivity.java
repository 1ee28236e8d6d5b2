// Stand-in for QMUI's arch module (com.qmuiteam:arch is not served): the base activity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty here, while QMUI's QMUIActivity adds swipe-back handling.
 */
public class QMUIActivity extends AppCompatActivity {
}
