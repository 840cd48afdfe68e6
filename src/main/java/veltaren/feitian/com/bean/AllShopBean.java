/*
 * Holds status, message and an AShop page of ShopList entries; every ShopList value is a String,
 * so callers parse any numeric text themselves.
 */
package veltaren.feitian.com.bean;

import java.util.ArrayList;

public class AllShopBean {
    public int status;
    public String message;
    public AShop data;

    public class AShop {
        public int page;
        public int pagex;
        public ArrayList<ShopList> shoplist;

        public class ShopList {
            public String id, zongrenshu, cateid, title, bannershop, thumb, title2, money, time, shenyurenshu,
                    canyurenshu, yunjiage, qishu, sid, brandid, xsjx_time, maxqishu, renqi;
        }
    }
}
