package com.pelrara.unseen.nolastseen.hiddenchat.Activities;

import androidx.appcompat.app.AppCompatActivity;

/** The screen that the language screen leads to. */
public class MainActivity extends AppCompatActivity {
}
