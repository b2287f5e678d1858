/*
 * Tints the status bar with a colour resource on KitKat and later, by making the status and
 * navigation bars translucent and placing SystemBarTintManager's tint behind them. It returns true
 * only when that was done; on older devices nothing changes and false is returned.
 */
package net.wr.huoguitong.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import net.wr.huoguitong.customview.SystemBarTintManager;

public class Helper {
    public static boolean setStatusBarColor(Activity context, int color_res) {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = true;
            // 透明状态栏
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 导航栏透明
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(context);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(color_res);

        }
        return flag;
    }
}
