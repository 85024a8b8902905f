/*
 * Reuses the NoticiasCristianas web screen: after the base onCreate has run, it adds the prayer
 * request address to its intent under key_weburl and replaces the action bar title.
 */
package com.caldara.bilingue.actividades;

import android.os.Bundle;

import biblia.bilingue.R;

/**
 * Web screen with the prayer request page: a NoticiasCristianas that hands its own address
 * and shows its own title.
 */
public class PedirOracion extends NoticiasCristianas {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().putExtra(getString(R.string.key_weburl), getString(R.string.url_pedir_oracion));
        getSupportActionBar().setTitle(R.string.title_pedir_oracion);
    }
}
