/*
 * Declares only an empty nested interface, a_2, with no members.
 */
package com.jaltano.bn.verifyname;

public class z {

    public interface a_2 {
    }
}
