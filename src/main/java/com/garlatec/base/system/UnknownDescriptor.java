/*
 * Fallback descriptor with an empty prefix, so describe() and label() both yield "????".
 */
package com.garlatec.base.system;

class UnknownDescriptor extends Descriptor {

    @Override
    public String detail() {
        return "????";
    }

}
