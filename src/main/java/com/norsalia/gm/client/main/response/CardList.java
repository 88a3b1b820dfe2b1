/*
 * Wraps a single card_list of CardItem entries, which is null until assigned.
 */
package com.norsalia.gm.client.main.response;

import java.util.List;

public class CardList {
    public List<CardItem> card_list;
}
