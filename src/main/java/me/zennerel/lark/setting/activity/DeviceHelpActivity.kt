/*
 * Static help screen: onCreate sets the device-help layout and its title, with no further logic or
 * state.
 */
package me.zennerel.lark.setting.activity

import android.os.Bundle
import me.zennerel.common.base.BaseActivity
import me.zennerel.twoapp.R

class DeviceHelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_help)
        setTitle(R.string.title_device_help)
    }
}
