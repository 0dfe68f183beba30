/*
 * Holds one AppCompatActivity, set once by the constructor and never reassigned.
 */
package me.zennerel.model.event.lark

import androidx.appcompat.app.AppCompatActivity

class LarkTokenInviteEvevt {
    val activity: AppCompatActivity

    constructor(activity: AppCompatActivity) {
        this.activity = activity
    }
}
