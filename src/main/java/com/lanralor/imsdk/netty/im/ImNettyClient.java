/*
 * Opens one TCP connection on its own single-thread event loop, frames traffic as length-prefixed
 * ImFrame protobufs, and sends a LOGIN frame carrying the token as soon as the socket connects.
 * Every inbound frame goes straight to the listener. A failed connect or a lost socket becomes
 * onConnectFailed unless close ran first. send may be called from any thread and returns false
 * until the connection is up.
 */
package com.lanralor.imsdk.netty.im;

import com.lanralor.imsdk.proto.message.ImFrame;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.concurrent.TimeUnit;

/**
 * One connection to the IM server: connects, signs in with a token, sends frames and hands every
 * frame it receives (the sign-in reply too) to its listener, on the connection's own thread.
 */
public class ImNettyClient {

    /** What the connection reports, on its I/O thread. */
    public interface Listener {
        void onFrame(ImFrame frame);

        default void onConnecting() {
        }

        /** The connection could not be made, or was lost. */
        default void onConnectFailed() {
        }
    }

    private final MsgTimeoutTimerManager timers = new MsgTimeoutTimerManager();
    private NioEventLoopGroup group;
    /**
     * Written by the connect listener on the I/O thread and read by send on any thread, hence
     * volatile.
     */
    private volatile Channel channel;
    /**
     * Set by close so that the inactive event caused by its own shutdown is not reported as a
     * failure.
     */
    private volatile boolean closed;

    /** The frame codec both ends use: varint32 length, then an ImFrame. */
    public static void addCodec(ChannelPipeline pipeline) {
        // Inbound frames pass the varint32 splitter and then the decoder. Outbound frames are
        // encoded first and then get the length prefix, because Netty runs outbound handlers in
        // reverse order.
        pipeline.addLast(new ProtobufVarint32FrameDecoder(), new ProtobufDecoder(ImFrame.getDefaultInstance()),
                new ProtobufVarint32LengthFieldPrepender(), new ProtobufEncoder());
    }

    /** Connects to "host:port" and signs in with the token. */
    public synchronized void connect(String address, String token, Listener listener) {
        listener.onConnecting();
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon < 0) {
            listener.onConnectFailed();
            return;
        }
        // Uses one daemon thread, so the event loop never keeps the process alive.
        group = new NioEventLoopGroup(1, new DefaultThreadFactory("im-client", true));
        new Bootstrap().group(group).channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        addCodec(ch.pipeline());
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<ImFrame>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, ImFrame frame) {
                                listener.onFrame(frame);
                            }

                            @Override
                            public void channelInactive(ChannelHandlerContext ctx) {
                                if (!closed) {
                                    listener.onConnectFailed();
                                }
                            }
                        });
                    }
                })
                .connect(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)))
                .addListener((ChannelFutureListener) future -> {
                    if (!future.isSuccess()) {
                        if (!closed) {
                            listener.onConnectFailed();
                        }
                        return;
                    }
                    // Stored before the LOGIN send, which reads channel.
                    channel = future.channel();
                    // A null token is sent as "", because protobuf setters reject null.
                    send(ImFrame.newBuilder().setKind(ImFrame.Kind.LOGIN).setText(token == null ? "" : token).build());
                });
    }

    /** Sends a frame; false when there is no connection. */
    public boolean send(ImFrame frame) {
        Channel c = channel;
        if (c == null || !c.isActive()) {
            return false;
        }
        // Asynchronous: true means the frame was queued, not delivered.
        c.writeAndFlush(frame);
        return true;
    }

    public MsgTimeoutTimerManager getMsgTimeoutTimerManager() {
        return timers;
    }

    public synchronized void close() {
        closed = true;
        if (group != null) {
            // No quiet period and at most one second to finish. A client that never connected is
            // only marked closed.
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
        }
    }
}
