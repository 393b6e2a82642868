/*
 * Maps a business record from the response onto a Seller entity, either into a fresh Seller or
 * into one the caller passes in.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.lannedor.common.util.PrimitiveConvertUtil;
import com.selvato.zhaijugou.merchant.entity.Seller;

public class BusinessObj {
	public String address;
	public ImgObj avatar;
	public String distance;
	public String id;
	public String latitude;
	public String longitude;
	public String nickname;

	/**
	 * Always returns a non-null Seller; when b is null the new Seller comes back with no fields
	 * set.
	 */
	public static Seller toSeller(BusinessObj b) {
		return toSeller(new Seller(), b);
	}

	/**
	 * Fills s in place and returns that same instance. A missing avatar gives an empty icon URL
	 * rather than null, and distance is converted with 0 given as the default.
	 */
	public static Seller toSeller(Seller s, BusinessObj b) {
		if (b != null) {
			s.id = b.id;
			s.name = b.nickname;
			s.location = b.address;
			s.latitude = b.latitude;
			s.longitude = b.longitude;
			s.iconUrl = b.avatar != null ? b.avatar.url : "";
			s.distance = PrimitiveConvertUtil.toFloat(b.distance, 0);
		}

		return s;
	}
}
