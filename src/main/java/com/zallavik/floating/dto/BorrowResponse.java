package com.zallavik.floating.dto;

import java.time.ZonedDateTime;

import lombok.Value;

@Value
public class BorrowResponse {

    /**
     * These are boxed types, so each field can be null.
     */
    ZonedDateTime borrowedUntil;
    Integer maxBorrowTime;

    /**
     * Number of floating slots currently in use.
     */
    Integer floatingSlotsInUse;

}
