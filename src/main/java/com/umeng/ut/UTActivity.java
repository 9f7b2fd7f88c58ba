/*
 * An Activity that adds no behaviour beyond the platform's default creation.
 */
package com.umeng.ut;

import android.app.Activity;
import android.os.Bundle;

public class UTActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
