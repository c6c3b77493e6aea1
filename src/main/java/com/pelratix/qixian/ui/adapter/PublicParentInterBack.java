package com.pelratix.qixian.ui.adapter;

import android.view.View;

/**
 * 描述： 公共的adapter接口
 * 
 */
public interface PublicParentInterBack {

    /**
     * Callback from an adapter row to its host; object is untyped, so the receiver must cast it to
     * whatever the adapter passes.
     */
    void onBackActivity(View v, Object object);

}
