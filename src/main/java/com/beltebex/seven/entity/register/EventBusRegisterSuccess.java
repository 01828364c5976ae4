/*
 * Empty event class; only its type carries meaning, with no data.
 */
package com.beltebex.seven.entity.register;

public class EventBusRegisterSuccess {

}
