/*
 * Builds a bottom sheet in code: builder() creates the dialog, its window placement and the cancel
 * row, addSheetItem only records items, and show() turns the recorded items into rows before
 * showing. builder() must run before setCancelable, setCanceledOnTouchOutside and show, which all
 * use the dialog or content layout it creates.
 */
package com.norsalia.gm.client.main.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: one row per added item and a "取消" row under them. Tapping an item calls its
 * listener with the item's place (1 for the first) and closes the sheet.
 */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#EFEFF4"));
		int pad = dp(8);
		root.setPadding(pad, pad, pad, pad);

		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		root.addView(lLayout_content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The cancel row closes the sheet without calling any listener.
		TextView txt_cancel = itemView("取消", SheetItemColor.Blue);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		// The pad gap lets the gray root background show as a band between the items and the
		// cancel row.
		lp.topMargin = pad;
		root.addView(txt_cancel, lp);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// Together with width MATCH_PARENT and zero offsets, this pins the sheet across the full
		// bottom edge of the window area.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.x = 0;
		wlp.y = 0;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// Rows are rebuilt on every show, so showing again after adding items lists each item once
		// with the new ones included.
		lLayout_content.removeAllViews();
		for (int i = 1; i <= sheetItemList.size(); i++) {
			// The reported index is 1-based: the first item reports 1.
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i - 1);
			TextView textView = itemView(sheetItem.name, sheetItem.color);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sheetItem.itemClickListener != null) {
						// The listener runs before the dismiss; an item without a listener only
						// closes the sheet.
						sheetItem.itemClickListener.onClick(index);
					}
					dialog.dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
			// A 1 px gap above every row but the first lets the gray background show as a divider
			// line.
			lp.topMargin = i == 1 ? 0 : 1;
			lLayout_content.addView(textView, lp);
		}
		dialog.show();
	}

	private TextView itemView(String text, SheetItemColor color) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.WHITE);
		// A null color falls back to Blue; each enum value holds the hex string that parseColor
		// reads.
		textView.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
		return textView;
	}

	private int dp(int dp) {
		// Converts dp to pixels, rounding to nearest: at density 1.33, 8 dp is 10.64 + 0.5 =
		// 11.14, so 11 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * Holds one added row's text, color and listener; show() reads them when it builds the rows.
	 */
	public class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E"), Black("#000000");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
