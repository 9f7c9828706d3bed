/*
 * Serializable holder for a consumption amount and a charge time, both stored as text exactly as
 * set.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * Package: com.peltania.bean
 * FileName: PayCodeSuccessBean
 **/
public class PayCodeSuccessBean implements Serializable {
        /**
         * consumption_amount : 6.0
         * charge_time : 08:16:12
         */

        private String consumption_amount;//转账金额
        /**
         * Time is text of the shape seen in the sample above (hours, minutes, seconds); nothing
         * parses or checks it here.
         */
        private String charge_time;//时间

        public String getConsumption_amount() {
            return consumption_amount;
        }

        public void setConsumption_amount(String consumption_amount) {
            this.consumption_amount = consumption_amount;
        }

        public String getCharge_time() {
            return charge_time;
        }

        public void setCharge_time(String charge_time) {
            this.charge_time = charge_time;
        }

}
