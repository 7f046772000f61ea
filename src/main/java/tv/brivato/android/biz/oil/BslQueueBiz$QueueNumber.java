/*
 * Holds the result code and queue number that getQueueNumber parses from the server reply.
 */
package tv.brivato.android.biz.oil;

/**@categroy - 排队信息数据结构*/
public class BslQueueBiz$QueueNumber {
    public int result;
    public int number;
}
