/*
 * Base class that keeps the host Context in mContext from onAttach onwards.
 */
package com.norsalia.gm.client.main.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 所有Fragment的基类：在onAttach时保存宿主Activity，子类在onCreateView里就可以使用mContext
 */
public class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}
}
