/*
 * Abstract base type that declares no fields or methods; subclasses add all behaviour.
 */
package com.pelsatro.goddess.publics.exo.video;

public abstract class BaseViewHolder {



}
