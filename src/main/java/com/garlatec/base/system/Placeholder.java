/*
 * Empty package-private class with no members, state or behaviour.
 */
package com.garlatec.base.system;

class Placeholder {
}
