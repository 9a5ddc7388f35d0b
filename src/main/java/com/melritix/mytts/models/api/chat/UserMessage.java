/*
 * Carries a chat payload that is either text (a message with an optional nickname) or raw image
 * bytes. A message type is stored too, but @JsonIgnore on its field and setter keeps it out of
 * JSON. readFromJson and toJson convert through a fresh Jackson ObjectMapper each time. The static
 * helpers let an image go from a file to a ByteString and from a ByteString to a Bitmap.
 */
package com.melritix.mytts.models.api.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.api.response.BaseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.ByteString;

public class UserMessage extends BaseBody {

    private ByteString mImage;

    @JsonProperty("message")
    private String mMessage;

    @JsonIgnore
    private String mMessageType;

    @JsonProperty("nickname")
    private String mNickname;


    /**
     * Jackson needs this constructor for readValue in readFromJson.
     */
    public UserMessage() {
        // default empty constructor
    }

    /**
     * Text message with a local type label. The label is never sent as JSON.
     */
    @JsonIgnore
    public UserMessage(String message, String messageType) {
        mMessage = message;
        mMessageType = messageType;
    }

    /**
     * Sets only the text. The message type stays null.
     */
    public UserMessage(String message) {
        mMessage = message;
    }

    /**
     * Image message. The text stays null, so the JSON message field is null.
     */
    @JsonIgnore
    public UserMessage(ByteString image, String messageType) {
        mImage = image;
        mMessageType = messageType;
    }

    /**
     * Returns null for null or empty input. A parse failure is rethrown as
     * IllegalArgumentException.
     */
    public static UserMessage readFromJson(String jsonString) {
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                return objectMapper.readValue(jsonString, UserMessage.class);
            } catch (IOException e) {
                throw new IllegalArgumentException("Invalid filter json");
            }
        }
        return null;
    }

    public String toJson() {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            return objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Wrong filter's arguments");
        }
    }

    /**
     * The file length is cast to int, so the file must fit in one array. Only
     * FileNotFoundException, from opening the file, reaches the caller.
     */
    public static ByteString fullyReadFileToBytes(File file) throws FileNotFoundException {
        //init array with file length
        byte[] bytesArray = new byte[(int) file.length()];
        // Scratch space for follow-up reads. It is sized like the target so any remainder fits.
        byte[] buffer = new byte[(int) file.length()];

        FileInputStream fis = new FileInputStream(file);
        try {
            int read = fis.read(bytesArray, 0, (int) file.length());
            // One read call may return fewer bytes than requested, so any shortfall is read in
            // further passes.
            if (read < (int) file.length()) {
                int remain = (int) file.length() - read;
                // keep reading until the remaining bytes are filled
                while (remain > 0) {
                    read = fis.read(buffer, 0, remain);
                    // Each chunk goes at offset length minus remain. For example, with length 10
                    // and a first read of 6, remain is 4, and the next 4 bytes land at offset 6.
                    System.arraycopy(buffer, 0, bytesArray, ((int) file.length()) - remain, read);
                    remain -= read;
                }
            }
        } catch (IOException e) {
            // The stack trace is printed and the method carries on. The array is returned as
            // filled so far, with unread bytes left zero.
            e.printStackTrace();
        } finally {
            try {
                // The close is in finally, so the stream is released on the success path and on
                // the IOException path.
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ByteString.of(bytesArray);
    }

    public static Bitmap byteStringToBitmap(ByteString byteString) {
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, so
        // callers must handle a null Bitmap.
        return BitmapFactory.decodeByteArray(byteString.toByteArray(), 0, byteString.toByteArray().length);
    }

    public ByteString getImage() {
        return mImage;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getMessageType() {

        return mMessageType;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    @JsonIgnore
    public void setMessageType(String messageType) {
        this.mMessageType = messageType;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    /**
     * Sets the same field as the image constructor.
     */
    public void setPicture(ByteString image) {
        this.mImage = image;
    }

}
