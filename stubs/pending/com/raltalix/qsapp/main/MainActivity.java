package com.raltalix.qsapp.main;

import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder for the first commit's src/main/java/com/raltalix/qsapp/main/MainActivity.java, which is still outside the build
 * (home, issue 10): EditSingleLineFrag only tests "instanceof MainActivity". pom.xml compiles stubs/pending on its own before the
 * app, and javac then takes this newer class over the excluded source. Delete stubs/pending and
 * its execution in pom.xml when the real class compiles.
 */
public class MainActivity extends AppCompatActivity {
}
