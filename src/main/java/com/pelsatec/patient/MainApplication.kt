/*
 * Application class that adds nothing to the AppApplication base it extends.
 */
package com.pelsatec.patient

class MainApplication : AppApplication() {

}
