/*
 * Fieldless, methodless type; only its class identity carries meaning.
 */
package com.beltebex.seven.entity.feedback;

public class EventBusAddPic {
}
