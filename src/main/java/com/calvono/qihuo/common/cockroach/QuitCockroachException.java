/*
 * Unchecked exception with a detail message, visible only inside its package.
 */
package com.calvono.qihuo.common.cockroach;

/**
 * 跳出cockroach
 */
final class QuitCockroachException extends RuntimeException {
    public QuitCockroachException(String detailMessage) {
        super(detailMessage);
    }
}
