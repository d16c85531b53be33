package com.welvozo.shequ.thirdpart.imgcrop;

import android.app.Activity;

// Not yet done: placeholder until its issue writes the screen.
public class ImageCropActivity extends Activity {
}
