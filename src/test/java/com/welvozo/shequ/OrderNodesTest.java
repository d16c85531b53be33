/*
 * Calls the node classes' static Request methods directly and decodes the raw replies, with no
 * screens involved. The first test books a repair and a car wash for the logged-in user, reads
 * each order back, and shows that user 2 is refused the car-wash detail. The second pays laundry
 * order XY101 through RequestOther, checking the error codes for a wrong amount, a repeat payment
 * and an unknown order. It then pays an add-on fee through RequestAdd once the store holds one.
 */
package com.welvozo.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvozo.shequ.node.MrOrderNode;
import com.welvozo.shequ.node.OrderAListNode;
import com.welvozo.shequ.node.OrderYiXiCheDetailNode;
import com.welvozo.shequ.node.PayNode;
import com.welvozo.shequ.node.YuYueMrNode;
import com.welvozo.shequ.node.YuYueXiCheNode;

import org.junit.Test;

import backend.Store;

/** A repair order's and a car-wash order's detail, and a laundry order paid otherwise and its add-on fee. */
public class OrderNodesTest extends AppTestBase {

    @Test
    public void bookedRepairAndCarWash_showTheirDetails_onlyToTheirUser() {
        // The user id comes from the login reply's strID and is reused as the owner for both
        // bookings.
        int uid = Integer.parseInt(login(PHONE, PWD).strID);
        YuYueMrNode repair = new YuYueMrNode();
        assertTrue(repair.DecodeJson(YuYueMrNode.Request(app, String.valueOf(uid), "梧桐苑3栋101", PHONE, "1768035600", "空调不制冷")));
        MrOrderNode mr = new MrOrderNode();
        // The detail request uses the order number that the booking reply returned.
        assertTrue(mr.DecodeJson(MrOrderNode.Request(app, uid, repair.mstrOrdernum)));
        // miErrcode is compared as the string "0".
        assertEquals("0", mr.mDetailJsonInfo.miErrcode);
        assertEquals(repair.mstrOrdernum + " 空调不制冷 待服务", mr.mDetailJsonInfo.mstrOrdernum + " " + mr.mDetailJsonInfo.mstrContent
                + " " + mr.mDetailJsonInfo.mstrStatus_text);

        YuYueXiCheNode wash = new YuYueXiCheNode();
        assertTrue(wash.DecodeJson(YuYueXiCheNode.Request(app, uid, "梧桐苑地库", PHONE, "苏A12345", "2026-12-20", "上午", "60")));
        OrderYiXiCheDetailNode xc = new OrderYiXiCheDetailNode();
        assertTrue(xc.DecodeJson(OrderYiXiCheDetailNode.Request(app, uid, wash.mYuYueXiCheInfo.mstrOrdernum)));
        assertEquals("0", xc.mDetailJsonInfo.miErrcode);
        assertEquals("苏A12345 精洗 60 上午", xc.mDetailJsonInfo.mstrPlatenum + " " + xc.mDetailJsonInfo.mstrType + " "
                + xc.mDetailJsonInfo.mstrPrice + " " + xc.mDetailJsonInfo.mstrSlot);

        OrderYiXiCheDetailNode other = new OrderYiXiCheDetailNode();   // another user's order
        // User 2 does not own the order, so the reply carries error code "1" and blank fields.
        assertTrue(other.DecodeJson(OrderYiXiCheDetailNode.Request(app, 2, wash.mYuYueXiCheInfo.mstrOrdernum)));
        assertEquals("1", other.mDetailJsonInfo.miErrcode);
        assertEquals("", other.mDetailJsonInfo.mstrPlatenum);
    }

    @Test
    public void laundryPaidOtherwise_forTheAmountDue_thenItsAddOnFee() {
        PayNode pay = new PayNode();
        pay.DecodJson(PayNode.RequestOther(app, "XY101", "10.00", "T1", "1"));
        assertEquals(2, pay.iErrorCode);                               // not the 16.00 due
        assertTrue(pay.DecodJson(PayNode.RequestOther(app, "XY101", "16.00", "T1", "1")));
        // A second payment on XY101 with a new transaction id must be refused with code 3.
        pay.DecodJson(PayNode.RequestOther(app, "XY101", "16.00", "T2", "2"));
        assertEquals(3, pay.iErrorCode);                               // paid already
        OrderAListNode list = new OrderAListNode();
        assertTrue(list.DecodJson(OrderAListNode.RquestIng(app, 1, PHONE)));
        // After payment the laundry list shows XY101 with status "1".
        assertEquals("XY101 1", list.AllNodes.get(0).strOcode + " " + list.AllNodes.get(0).strStatus);

        pay.DecodJson(PayNode.RequestAdd(app, "XY101", "5.00", "T3", "1"));
        assertEquals(3, pay.iErrorCode);                               // no add-on fee
        // Setting padd in the store directly creates a 5.00 fee that RequestAdd can pay; its
        // pstatus then becomes "1".
        Store.put(Store.find(Store.list("orders", "laundry"), "ocode", "XY101"), "padd", "5.00");
        assertTrue(pay.DecodJson(PayNode.RequestAdd(app, "XY101", "5.00", "T3", "1")));
        assertTrue(list.DecodJson(OrderAListNode.RquestIng(app, 1, PHONE)));
        assertEquals("1", list.AllNodes.get(0).strPstatus);
        // An order code the store doesn't hold gives error code 1.
        pay.DecodJson(PayNode.RequestOther(app, "XY999", "16.00", "T4", "1"));
        assertEquals(1, pay.iErrorCode);
    }
}
