package com.caldara.bilingue.actividades;

import android.os.Bundle;

import biblia.bilingue.R;

/**
 * Web screen with the Christian stories page: a NoticiasCristianas that hands its own address
 * (unless the intent already brings one) and shows its own title.
 */
public class HistoriasCristianas extends NoticiasCristianas {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getString(R.string.key_weburl);
        if (getIntent().getStringExtra(key) == null) {
            getIntent().putExtra(key, getString(R.string.url_historias));
        }
        getSupportActionBar().setTitle(R.string.title_historias);
    }
}
