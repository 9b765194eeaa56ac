// Part of the stand-in server (see StubServer): an e-mail the backend would have sent (the sign-up
// code, a new password). Nothing is delivered; tests read them from Backend.mails().
package knatree.server;

public final class Mail {
    public final String to;
    public final String subject;
    public final String body;

    Mail(String to, String subject, String body) {
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public String toString() {
        return "Mail{to=" + to + ", subject=" + subject + ", body=" + body + "}";
    }
}
