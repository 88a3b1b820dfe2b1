/*
 * Wraps a public list of BindCardItem entries in the field card_list.
 */
package com.norsalia.gm.client.main.bean;

import java.util.List;

public class BindCardList {
	public List<BindCardItem> card_list;
}
