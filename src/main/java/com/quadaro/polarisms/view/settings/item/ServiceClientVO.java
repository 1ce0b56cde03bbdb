/*
 * Empty subclass of ServiceVO that adds no fields or behavior.
 */
package com.quadaro.polarisms.view.settings.item;

public class ServiceClientVO extends ServiceVO {

}
