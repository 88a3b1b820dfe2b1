// Stand-in for the MobTech SDK's MobApplication: the Application base class its SDKs start from;
// the stand-in sharing service needs no start-up, so it is the platform's Application.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
