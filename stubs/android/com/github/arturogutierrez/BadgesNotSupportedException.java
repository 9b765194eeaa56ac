// Stand-in for the Badges library (com.github.arturogutierrez), which no registry serves.
package com.github.arturogutierrez;

public class BadgesNotSupportedException extends Exception {
    public BadgesNotSupportedException(String message) {
        super(message);
    }
}
