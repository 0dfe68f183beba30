// Stand-in for the Agora RTC SDK 3.x.
package io.agora.rtc;

public abstract class IRtcEngineEventHandlerEx extends IRtcEngineEventHandler {
}
