package app.callstate;
