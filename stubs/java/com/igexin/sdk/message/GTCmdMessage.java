// Stands in for the Getui push SDK's command result message: a plain stand-in, empty.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
