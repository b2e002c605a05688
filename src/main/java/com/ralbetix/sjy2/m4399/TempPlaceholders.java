package com.ralbetix.sjy2.m4399;

import android.app.Activity;

/** TEMP placeholders (do not merge): the real activities are written under issue 6. */
class TempPlaceholders {
}

class runActivity extends Activity {
}

class AboutActivity extends Activity {
}

class giftCodeActivity extends Activity {
}
