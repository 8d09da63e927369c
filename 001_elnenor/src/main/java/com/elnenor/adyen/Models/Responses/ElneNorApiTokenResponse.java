/*
 * Is a token response with public type and token fields, and toString prints both values.
 */
package com.elnenor.adyen.Models.Responses;

public class ElneNorApiTokenResponse {
    public String Type;
    public String Token;

    @Override
    public String toString() {
        return "ElneNorApiTokenResponse{" +
                "type='" + Type + '\'' +
                ", token='" + Token + '\'' +
                '}';
    }
}
