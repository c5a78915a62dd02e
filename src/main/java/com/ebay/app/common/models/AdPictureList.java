package com.ebay.app.common.models;

import java.util.ArrayList;

/**
 * The pictures of an ad, in display order.
 */
public class AdPictureList extends ArrayList<AdPicture> {
}
