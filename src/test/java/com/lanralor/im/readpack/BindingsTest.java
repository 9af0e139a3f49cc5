/*
 * Inflates the red-package detail layout and the password-setting layout through their generated
 * view bindings. For each, it checks that the binding's tvTitle has the layout root as its direct
 * parent, which shows the title is the layout's own view and not one from the action bar.
 */
package com.lanralor.im.readpack;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.lanralor.im.readpack.databinding.ActivityRedPackageDetailBinding;
import com.lanralor.im.readpack.databinding.ActivitySettingPswBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void eachTitleIsTheLayoutsOwnNotTheActionBars() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ActivityRedPackageDetailBinding detail = ActivityRedPackageDetailBinding.inflate(inflater);
        assertSame(detail.getRoot(), detail.tvTitle.getParent());
        ActivitySettingPswBinding psw = ActivitySettingPswBinding.inflate(inflater);
        assertSame(psw.getRoot(), psw.tvTitle.getParent());
    }
}
